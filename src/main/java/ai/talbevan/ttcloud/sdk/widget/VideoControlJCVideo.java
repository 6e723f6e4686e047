/*
 * Declares an empty class with no fields or methods.
 */
package ai.talbevan.ttcloud.sdk.widget;

public class VideoControlJCVideo {

}
