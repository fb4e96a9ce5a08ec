// Stand-in for Crosswalk's XWalkUIClient: nothing beyond the constructor is used (not the real library).
package org.xwalk.core;

public class XWalkUIClient {
    public XWalkUIClient(XWalkView view) {
    }
}
