/*
 * Empty class; it declares no members and holds no state.
 */
package ai.talbevan.ttcloud.sdk.presenter;

public class JsonCheckPresenter {
}
