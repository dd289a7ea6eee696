// Stand-in for the Audience Network SDK's Ad: only used as a callback parameter type.
package com.facebook.ads;

public interface Ad {
}
