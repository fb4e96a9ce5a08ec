/*
 * An event type with no fields, so only its class carries meaning.
 */
package com.evderen.mmj.seller.event;

public final class EmptyEvent {

}
