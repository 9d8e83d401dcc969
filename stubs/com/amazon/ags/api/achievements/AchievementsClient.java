// Stand-in for Amazon GameCircle achievements: keeps each achievement's progress in percent and whether the
// overlay was asked for.
package com.amazon.ags.api.achievements;

import java.util.HashMap;
import java.util.Map;

public class AchievementsClient
{
	public final Map<String, Float> progress = new HashMap<>();
	public boolean overlayShown;

	public void showAchievementsOverlay() { overlayShown = true; }
	public void updateProgress(String achievementId, float percentComplete) { progress.put(achievementId, percentComplete); }
}
