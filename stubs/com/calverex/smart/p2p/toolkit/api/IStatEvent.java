/*
 * Stands in for the P2P SDK toolkit's stat-event sink type (the P2P SDK would report its
 * connection stats through it; nothing on these machines does).
 */
package com.calverex.smart.p2p.toolkit.api;

public interface IStatEvent {
}
