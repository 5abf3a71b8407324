/*
 * Stand-in for the afinal library's FinalDb (not served by any registry). The code only creates
 * it and never uses it, so create(Context) is all there is.
 */
package net.tsz.afinal.database;

import android.content.Context;

public class FinalDb {
    private Context context;

    private FinalDb(Context context) {
        this.context = context;
    }

    public static FinalDb create(Context context) {
        return new FinalDb(context);
    }
}
