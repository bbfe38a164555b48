/*
 * Parses ticket balances from JSON: a count string, a money amount and a tickets array. Each
 * ticket entry is kept by its serverType, with 1 stored as firstTicket and 2 as secondTicket.
 */
package com.eldanex.qiqi.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketInfo extends JsonBean {
    private static final long serialVersionUID = -2110616755840528082L;

    public String lastNum;
    public int money;
    public TicketItem firstTicket;
    public TicketItem secondTicket;

    public TicketInfo(JSONObject jsonObject) {
        // Any failure, such as a non-object array element, ends parsing silently; the fields and
        // tickets set before it remain.
        try  {
            lastNum = getString(jsonObject, "lastNum");
            money = getInt(jsonObject, "money");
            JSONArray ticketArray = getJsonArray(jsonObject, "tickets");
            if (ticketArray != null && ticketArray.length() > 0) {
                for (int i = 0; i < ticketArray.length(); i++) {
                    TicketItem item = new TicketItem(ticketArray.getJSONObject(i));
                    // Other serverType values are dropped, and a repeated type keeps the last
                    // entry.
                    if (item.serverType == 1) {
                        firstTicket = item;
                    } else if (item.serverType == 2) {
                        secondTicket = item;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * One ticket kind with its name and count.
     */
    public static class TicketItem extends JsonBean {
        public int serverType;
        public String ticketName;
        public int ticketNum;

        public TicketItem(JSONObject object) {
            serverType = getInt(object, "serverType");
            ticketName = getString(object, "ticketName");
            ticketNum = getInt(object, "ticketNum");
        }
    }
}
