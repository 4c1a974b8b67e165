package com.milanix.hua.login.model;

import com.milanix.hua.base.ObjectEty;

/**
 * Login response; its body is the signed-in user.
 */
public class LoginEty extends ObjectEty<UserInfoData> {
}
