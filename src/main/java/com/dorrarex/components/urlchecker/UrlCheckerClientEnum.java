/*
 * Two kinds of URL client, WebClient and SmsClient, with no fields or behaviour.
 */
package com.dorrarex.components.urlchecker;

/**
 * The kind of client a URL came from; SmsClient makes the native check treat it as an SMS link.
 */
public enum UrlCheckerClientEnum {
    WebClient,
    SmsClient
}
