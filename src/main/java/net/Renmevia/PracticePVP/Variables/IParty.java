/*
 * Holds a party's owner, its member players and a duel flag.
 */
package net.Renmevia.PracticePVP.Variables;

import java.util.List;

public class IParty {

	private IPlayer Owner;
	private List<IPlayer> Members;
	private boolean duel;
}
