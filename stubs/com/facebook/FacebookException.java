// Stand-in for the Facebook SDK's FacebookException (com.facebook.FacebookException), as this project calls it.
package com.facebook;

public class FacebookException extends RuntimeException {
}
