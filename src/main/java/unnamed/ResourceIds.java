/*
 * Groups integer string resource ids as compile-time constants.
 */
package unnamed;

public final class ResourceIds {

    public static final class StringIds {
		public static final int status_bar_notification_info_overflow = 2131755219;
		public static final int current_language_do_not_translate = 2131755107;
	}
}
