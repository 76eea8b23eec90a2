/*
 * A single-method callback through which login and relogin report their code.
 */
package com.veltevio.sdk.access;

/**
 * Told the result of IGPApi.login and reLogin: 0 when an account is signed in.
 */
public interface IGPUserObsv {

    void onLoginFinish(int resultCode);
}
