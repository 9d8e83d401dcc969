// Stand-in for the Amazon GameCircle features a game asks for.
package com.amazon.ags.api;

public enum AmazonGamesFeature { Achievements, Leaderboards }
