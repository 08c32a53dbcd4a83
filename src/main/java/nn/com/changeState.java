package nn.com;

/**
 * The order state changes sent both ways. The names are the wire format.
 */
public enum changeState {
	none, setCard, cancelCard, normalDone, cardDone, gsChange, cancelOrder, cancel, cancelLocal, cancelAssign,
	gsDelay1, gsDelay2, storeDelay1, storeDelay2, dlDelay1, dlDelay2,
	gsPickupDelayClear, gsPickupDelay0, gsPickupDelay5, gsPickupDelay10, gsPickupDelay15, gsPickupDelay20
}
