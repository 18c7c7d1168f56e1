/*
 * Parses one vCard or MECARD line of the form NAME;PARAMS:VALUE into a property id, a type id and
 * a value. The part before the first colon goes to parseHeader, which resolves the property
 * through VCardProp and the parameters through parseType.
 */
package unnamed;

import com.evvania.qrscanner.parser.VCardProp;

public class VCardLine {
    private int propertyId;
    private int typeId;
    private String value;

    VCardLine(String line) {
        String[] values = line.split(":");
        parseHeader(values[0]);
        this.value = values.length <= 1 ? "" : (this.propertyId == VCardProp.TEL.ordinal() ? line.substring(line.length() - values[values.length - 1].length(), line.length()) : line.substring(values[0].length() + 1, line.length())).trim();
    }

    /**
     * Returns 1 for HOME, 2 for WORK and 3 for CELL, or -1 when no part names one. It takes the
     * first ';' part that names a type, either bare or as TYPE=..., so "TYPE=WORK" gives 2.
     */
    private int parseType(String typeStr) {
        for (String part : typeStr.split(";")) {
            String upPart = part.toUpperCase();
            if (upPart.startsWith("HOME")) {
                return 1;
            }
            if (upPart.startsWith("WORK")) {
                return 2;
            }
            if (upPart.startsWith("CELL")) {
                return 3;
            }
            if (part.contains("=")) {
                String[] subvalues = part.split("=");
                if (subvalues[0].toUpperCase().equals("TYPE")) {
                    upPart = subvalues[1].toUpperCase();
                    if (upPart.startsWith("HOME")) {
                        return 1;
                    }
                    if (upPart.startsWith("WORK")) {
                        return 2;
                    }
                    if (upPart.startsWith("CELL")) {
                        return 3;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Matches the trimmed name exactly, case-sensitively, against the VCardProp constant names;
     * returns -1 when none matches, and such lines are dropped by VCardParser.
     */
    private int parseProperty(String propStr) {
        for (VCardProp prop : VCardProp.values()) {
            if (prop.name().equals(propStr.trim())) {
                return prop.getVCardProp();
            }
        }
        return -1;
    }

    public int getPropertyId() {
        return this.propertyId;
    }

    void parseHeader(String s) {
        String[] values = s.split(";");
        this.propertyId = parseProperty(values[0]);
        // A typeId of 0 means no parameters were given, unlike -1, which means parameters with no
        // known type.
        if (values.length <= 1 || values[1].length() <= 0) {
            this.typeId = 0;
        } else {
            this.typeId = parseType(s.substring(values[0].length() + 1, s.length()));
        }
    }

    public int getTypeId() {
        return this.typeId;
    }

    public String getValue() {
        return this.value;
    }
}
