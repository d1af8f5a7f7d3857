/*
 * Builds the JSON array of text components that tellraw takes: each withText call adds a
 * component, hover and click calls append their event to the latest one, toString joins them in
 * order, and sendJson runs tellraw for the named player from the console.
 */
package net.Renmevia.PracticePVP.Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

// A chat message of texts with hover and click events, sent as JSON through the server's tellraw command.
public class JsonBuilder {

    public enum HoverAction {
        SHOW_TEXT
    }

    public enum ClickAction {
        RUN_COMMAND
    }

    private final List<String> parts = new ArrayList<>();

    public JsonBuilder(String text) {
        withText(text);
    }

    public JsonBuilder withText(String text) {
        parts.add("\"text\":" + quote(text));
        return this;
    }

    public JsonBuilder withHoverEvent(HoverAction action, String value) {
        return withEvent("hoverEvent", action.name(), value);
    }

    public JsonBuilder withClickEvent(ClickAction action, String value) {
        return withEvent("clickEvent", action.name(), value);
    }

    private JsonBuilder withEvent(String event, String action, String value) {
        int last = parts.size() - 1;
        // The enum name is lowercased to form the JSON action, so SHOW_TEXT becomes show_text and
        // RUN_COMMAND becomes run_command.
        parts.set(last, parts.get(last) + ",\"" + event + "\":{\"action\":\"" + action.toLowerCase() + "\",\"value\":" + quote(value) + "}");
        return this;
    }

    private static String quote(String text) {
        // Backslashes are escaped before quotes so that the backslashes added for quotes are not
        // doubled: say "hi" becomes "say \"hi\"".
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Override
    public String toString() {
        return "[{" + String.join("},{", parts) + "}]";
    }

    public void sendJson(Player p) {
        Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), "tellraw " + p.getName() + " " + this);
    }
}
