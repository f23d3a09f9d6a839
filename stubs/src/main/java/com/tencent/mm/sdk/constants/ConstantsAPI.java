// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), not served by any registry: the
// command type that tells a pay response from other responses.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
