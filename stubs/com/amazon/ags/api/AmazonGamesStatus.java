// Stand-in for why the Amazon GameCircle service is not ready; the stand-in is always ready, so it has none.
package com.amazon.ags.api;

public enum AmazonGamesStatus { }
