package mol.android;

public interface MOLConstants {

	/**
	 * The screens HomeActivity shows. The nav value is what goes in HomeActivity's int extra
	 * "mol.android.home.loadfrg".
	 */
	public enum NavConstants
	{
		ONDEVICE_MATCHLIST,
		MYGROUPS,
		NEWMATCH,
		CREATEGROUP,
		USERPROFILE;

		/**
		 * Maps ONDEVICE_MATCHLIST to 1, MYGROUPS to 2, NEWMATCH to 3, CREATEGROUP to 4 and
		 * USERPROFILE to 5.
		 */
		public int getNavValue()
		{
			return ordinal() + 1;
		}

		/**
		 * Reverses getNavValue. Any other value gives null.
		 */
		public static NavConstants getNavFromValue(int val)
		{
			for (NavConstants nav : values()) {
				if (nav.getNavValue() == val) {
					return nav;
				}
			}
			return null;
		}
	}
}
