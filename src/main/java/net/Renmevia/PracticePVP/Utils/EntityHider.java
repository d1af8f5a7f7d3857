package net.Renmevia.PracticePVP.Utils;

// Held by PracticePVP, PlayerListener and Match; nothing calls a member of it yet.
public class EntityHider {
}
