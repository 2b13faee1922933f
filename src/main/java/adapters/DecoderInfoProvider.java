/*
 * Answers ok1 lookups by passing the name and both booleans straight to wk1.a, letting any rk1 it
 * throws reach the caller.
 */
package adapters;

import java.util.List;

import yads.ok1;
import yads.rk1;
import yads.wk1;

public final class DecoderInfoProvider implements ok1 {

    @Override
    public final List getDecoderInfos(
            String name, boolean first, boolean second) throws rk1 {
        return wk1.a(name, first, second);
    }
}
