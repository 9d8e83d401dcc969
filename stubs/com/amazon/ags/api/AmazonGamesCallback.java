// Stand-in for the Amazon GameCircle callback that tells whether the service is ready.
package com.amazon.ags.api;

public interface AmazonGamesCallback
{
	void onServiceReady(AmazonGamesClient amazonGamesClient);
	void onServiceNotReady(AmazonGamesStatus reason);
}
