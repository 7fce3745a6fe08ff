/*
 * Signs the user out by clearing the stored user information through LoginActivity.
 */
package com.quadevan.artpainting.util;

import com.quadevan.artpainting.activit.login.LoginActivity;

public class ArtUtil {

    public static void singOut(){
        LoginActivity.cleanUserInfo();
    }
}
