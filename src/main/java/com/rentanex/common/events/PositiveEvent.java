/*
 * Stateless marker implementing Event; it carries no data, so receivers tell it apart by type
 * alone.
 */
package com.rentanex.common.events;

public final class PositiveEvent implements Event {
}
