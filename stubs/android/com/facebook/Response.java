// Stand-in for the Facebook Android SDK's com.facebook.Response: only a type for the callback
// signature; the app reads nothing from it.
package com.facebook;

/**
 * Empty here, while the SDK's Response also gives the reply's graph object and error.
 */
public class Response {
}
