// Stands in for solovyev's linear-layout-manager (org.solovyev.android.views.llm; an apklib whose sources don't
// compile here as they are): a list laid out top to bottom that sizes a wrap_content list to its items, which the
// support library's own manager does since 23.2.
package org.solovyev.android.views.llm;

import android.content.Context;

public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
    public LinearLayoutManager(Context context) {
        super(context);
    }
}
