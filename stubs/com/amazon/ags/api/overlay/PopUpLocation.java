// Stand-in for where Amazon GameCircle shows its pop-ups.
package com.amazon.ags.api.overlay;

public enum PopUpLocation { TOP_CENTER }
