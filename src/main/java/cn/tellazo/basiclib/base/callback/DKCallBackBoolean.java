package cn.tellazo.basiclib.base.callback;

/**
 * Hands a yes/no choice back to the caller (for the gender dialogs: true = boy, false = girl).
 */
public interface DKCallBackBoolean {
    void action(boolean value);
}
