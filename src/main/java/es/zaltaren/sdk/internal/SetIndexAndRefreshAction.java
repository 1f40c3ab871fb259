/*
 * Zero-argument action that stores a captured index as the controller's lastErrorCode and then
 * shows the user helper.
 */
package es.zaltaren.sdk.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetIndexAndRefreshAction extends Lambda implements Function0 {
    public final UserHelperController this$0;
    public final int $index;

    public SetIndexAndRefreshAction(UserHelperController refreshTarget, int i) {
        super(0);
        this.this$0 = refreshTarget;
        this.$index = i;
    }

    @Override
    public Object invoke() {
        UserHelperController target = this.this$0;
        // The field is written before showUserHelper is called, so that call runs after the field
        // holds the new value.
        target.lastErrorCode = this.$index;
        target.showUserHelper();
        return Unit.INSTANCE;
    }
}
