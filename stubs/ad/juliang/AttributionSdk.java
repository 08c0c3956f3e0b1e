/*
 * Stand-in for the ad-attribution (JuLiang) SDK that ThredSdk starts: the real one cannot be had
 * here. It only keeps what it was given, so that a run can see it was started.
 */
package juliang;

public class AttributionSdk {
    public static String appId;
    public static String channel;

    public static void init(String appId, String channel) {
        AttributionSdk.appId = appId;
        AttributionSdk.channel = channel;
    }
}
