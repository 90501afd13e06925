/*
 * Empty abstract base for the authentication result that RestApiAuthStatusListener receives.
 */
package com.belrevo.android.libsupremaac.rest;

public abstract class AuthResult {
}
