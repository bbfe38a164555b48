/*
 * Wraps a room server address and port as an event object, optionally together with a cs id, ip
 * and port.
 */
package com.eldanex.medialibrary.event;

public class ConfigEvent {

    public static class RoomServerAddressBro {
        public String address;
        public int port;
        public int csId;
        public int csPort;
        public String csIp;

        /**
         * With this constructor csId and csPort stay 0 and csIp stays null.
         */
        public RoomServerAddressBro(String address, int port) {
            this.address = address;
            this.port = port;
        }

        @Override
        public String toString() {
            // String fields are printed in single quotes, so a null csIp prints as 'null'.
            return "RoomServerAddressBro{" +
                    "address='" + address + '\'' +
                    ", port=" + port +
                    ", csId=" + csId +
                    ", csPort=" + csPort +
                    ", csIp='" + csIp + '\'' +
                    '}';
        }

        public RoomServerAddressBro(String address, int port, int csId, int csPort, String csIp) {
            this.address = address;
            this.port = port;
            this.csId = csId;
            this.csPort = csPort;
            this.csIp = csIp;
        }
    }
}
