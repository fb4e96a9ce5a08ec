/*
 * A Crosswalk UI client that adds nothing to XWalkUIClient's behaviour.
 */
package com.evderen.mmj.seller.extrenweb;

import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class MyUIClient extends XWalkUIClient{
    public MyUIClient(XWalkView view) {
        super(view);


    }
}
