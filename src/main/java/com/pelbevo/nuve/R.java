package com.pelbevo.nuve;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
		/**
		 * <p>Must be a color value, in the format of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
 
		 */
        public static final int border_color=0x7f010001;
		/**
		 * <p>Must be a dimension value, which is a floating point number appended with a
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dp (density-independent pixels),
sp (scaled pixels based on preferred font size), in (inches), mm
(millimeters).

<p>This may also be a reference to a
{@link android.R.styleable#Theme Theme} attribute.
 
		 */
        public static final int border_width=0x7f010000;
	}
	public static final class color {
		public static final int actionbar_bg=0x7f050000;
		public static final int statusbar_bg=0x7f050001;
	}
	public static final class array {
		public static final int wifi_names=0x7f040000;
	}
	public static final class integer {
		public static final int ga_dispatchPeriod=0x7f060000;
		public static final int ga_sessionTimeout=0x7f060001;
	}
	public static final class string {
		public static final int alert_negative=0x7f070000;
		public static final int alert_positive=0x7f070001;
		public static final int alert_title=0x7f070002;
		public static final int lines_of_message_count=0x7f070009;
		public static final int loading_title=0x7f07000a;
		public static final int noConnection=0x7f07000b;
		public static final int notification_number=0x7f07000c;
		public static final int num_of_missed_messages=0x7f07000d;
		public static final int preferences=0x7f07000f;
		public static final int project_number=0x7f070010;
		public static final int reConnection=0x7f070012;
		public static final int waiting_title=0x7f07001a;
	}
	public static final class styleable {
		/** Attributes that can be used with a CircleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleImageView_border_color com.pelbevo.nuve:border_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleImageView_border_width com.pelbevo.nuve:border_width}</code></td><td></td></tr>
           </table>
           @see #CircleImageView_border_color
           @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
			0x7f010000, 0x7f010001
		};
		/**
		  <p>This symbol is the offset where the {@link com.pelbevo.nuve.R.attr#border_color}
		  attribute's value can be found in the {@link #CircleImageView} array.


		  @attr name com.pelbevo.nuve:border_color

		*/
        public static final int CircleImageView_border_color = 1;
		/**
		  <p>This symbol is the offset where the {@link com.pelbevo.nuve.R.attr#border_width}
		  attribute's value can be found in the {@link #CircleImageView} array.


		  @attr name com.pelbevo.nuve:border_width

		*/
        public static final int CircleImageView_border_width = 0;
	};
}
