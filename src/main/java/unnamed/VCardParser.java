/*
 * Splits vCard or MECARD text into VCardLine objects, keeping only lines with a known property,
 * and offers lookups by property id and type id. The type field records which format was
 * recognised: 1 for vCard, 2 for MECARD, and 0 for neither, in which case no lines are kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class VCardParser {
    private List<VCardLine> contacts = new ArrayList();
    private final int type;

    public VCardParser(String cardData) {
        // The format prefixes are matched case-sensitively here.
        if (cardData.startsWith("BEGIN:VCARD")) {
            this.type = 1;
            List<String> lines = new ArrayList();
            boolean isQuotedText = false;
            StringBuilder sb = new StringBuilder();
            for (char chNext : cardData.toCharArray()) {
                // A '"' toggles quoted mode and is kept itself, and inside quotes CR and LF stay
                // in the line. Outside quotes each CR or LF ends a line, so CRLF also yields an
                // empty line, which has no property and is dropped.
                if (chNext != '\n' && chNext != '\r') {
                    if (chNext == '\"') {
                        isQuotedText = !isQuotedText;
                    }
                } else if (!isQuotedText) {
                    // line breaks outside quotes end the current line
                    lines.add(sb.toString());
                    sb = new StringBuilder();
                    continue;
                }
                sb.append(chNext);
            }
            lines.add(sb.toString());
            for (String line : lines) {
                VCardLine vLine = new VCardLine(line);
                if (vLine.getPropertyId() >= 0) {
                    this.contacts.add(vLine);
                }
            }
        } else if (cardData.startsWith("MECARD:")) {
            this.type = 2;
            // Each ';'-separated piece after the MECARD prefix is parsed as its own line.
            for (String line : cardData.substring("MECARD:".length()).split(";")) {
                VCardLine vLine = new VCardLine(line);
                if (vLine.getPropertyId() >= 0) {
                    this.contacts.add(vLine);
                }
            }
        } else {
            this.type = 0;
        }
    }

    /**
     * A type of -1 matches any type id; otherwise the first line in input order with that type id
     * wins, or null is returned.
     */
    public VCardLine findContact(int prop, int type) {
        for (VCardLine line : getContactsOfType(prop)) {
            if (line.getTypeId() == type || type == -1) {
                return line;
            }
        }
        return null;
    }

    public List<VCardLine> getContactsOfType(int prop) {
        List<VCardLine> lineOfType = new ArrayList();
        for (VCardLine line : this.contacts) {
            if (line.getPropertyId() == prop) {
                lineOfType.add(line);
            }
        }
        return lineOfType;
    }

    public boolean isVCard() {
        return this.type == 1;
    }

    public VCardLine findFirstOfType(int prop) {
        return findContact(prop, -1);
    }
}
