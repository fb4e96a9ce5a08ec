/*
 * Overrides a single reader method that requires the next token to be a name. A reader that is a g
 * gets its next entry's value and then its key, wrapped in x, added to treeReader.a. Any other
 * reader has its peeked code swapped.
 */
package com.a.a.d;

import com.a.a.b.a.g;
import com.a.a.b.r;
import com.a.a.x;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

final class b_2 extends r
{
    @Override
    public final void a(final a_2 reader) throws IOException {
        if (reader instanceof g) {
            final g treeReader = (g)reader;
            treeReader.a(c_2.NAME);
            final Map.Entry entry = (Map.Entry)((Iterator)treeReader.g()).next();
            treeReader.a.add(entry.getValue());
            treeReader.a.add(new x((String)entry.getKey()));
            return;
        }
        int peeked;
        // When i holds 0 the code is computed through access$5100 first. Then 13, 12 and 14 become
        // 9, 8 and 10, and any other code throws with the line, column and path.
        if ((peeked = reader.i) == 0) {
            peeked = a_2.access$5100(reader);
        }
        if (peeked == 13) {
            reader.i = 9;
            return;
        }
        if (peeked == 12) {
            reader.i = 8;
            return;
        }
        if (peeked == 14) {
            reader.i = 10;
            return;
        }
        throw new IllegalStateException("Expected a name but was " + reader.f() + "  at line " + a_2.access$5300(reader) + " column " + reader.t() + " path " + reader.p());
    }
}
