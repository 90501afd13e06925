/*
 * Keeps the notification hub name and its connection string as public static strings for other
 * classes.
 */
package com.caldadex.nubhora5;

public class NotificationSettings {

    public static String HubName = "<HUB_NAME>";
    public static String HubListenConnectionString = "Endpoint=sb://notifications-hub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>";


}
