// Stand-in for the carrier one-key login SDK (RichAuth, not available here): constants.
package com.rich.oauth.util;

public class AuthConstants {
    /** UIConfigBuild.Builder.setUnCheckWay: shake the protocol line when it is not ticked. */
    public static final int AUTHUNCHECKWAY_SHAKE = 1;
}
