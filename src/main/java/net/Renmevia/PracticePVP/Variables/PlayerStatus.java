/*
 * Player states, each with a fixed numeric id and a lowercase name.
 */
package net.Renmevia.PracticePVP.Variables;

public enum PlayerStatus {
	SPAWN (0),COOLDOWN(1), DUEL (2), SPECTATE (3), EDIT(4), QUEUE(5), REQUEST (6), PARTY(7);
	
	public int id;
	public String name;
	
	private PlayerStatus(int id, String name){
		this.id=id;
		this.name=name;
	}
	private PlayerStatus(int id){
		this.id=id;
		// Every constant uses this constructor, so DUEL gets the name "duel".
		this.name=this.name().toLowerCase();
	}
	public int getId(){
		return this.id;
	}
}
