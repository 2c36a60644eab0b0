#!/usr/bin/env python3
"""Stand-in for a router's discovery answer (not the router's own code).

Listens on UDP 127.0.0.1:9000 for the query FindTask sends (PacketCodec.buildQuery: 56 bytes,
total length at bytes 0-1) and answers each one with a reply built from that query and these
settings: the router's nickname (bytes 20-35), its WebDAV port (bytes 68-69, big-endian) and
whether it asks for a login (flag 3). Settings come from the environment: ROUTER_NICKNAME,
ROUTER_DAV_PORT, ROUTER_LOGIN (1 or 0)."""
import os
import socket
import struct

NICKNAME = os.environ.get("ROUTER_NICKNAME", "NW765-Home")
DAV_PORT = int(os.environ.get("ROUTER_DAV_PORT", "18080"))
LOGIN = os.environ.get("ROUTER_LOGIN", "1") == "1"
REPLY_LENGTH = 72


def flags():
    # FindTask reads the flags as the reversed binary digits of bytes 64-67 joined together:
    # digit 2 says the router is a WebDAV device, digit 3 that it asks for a login.
    digits = [1, 1, 1, 1 if LOGIN else 0]
    return bytes([sum(bit << i for i, bit in enumerate(digits)), 0, 0, 0])


def reply_to(query):
    if len(query) < 20 or struct.unpack(">H", query[0:2])[0] != len(query):
        return None
    reply = bytearray(REPLY_LENGTH)
    reply[0:20] = query[0:20]                  # header and sequence number of the query
    struct.pack_into(">H", reply, 0, REPLY_LENGTH)
    reply[13] = 2                              # answer to a search
    name = NICKNAME.encode("ascii")[:16]
    reply[20:20 + len(name)] = name
    reply[57] = 5                              # WebDAV service present
    reply[64:68] = flags()
    struct.pack_into(">H", reply, 68, DAV_PORT)
    return bytes(reply)


def main():
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.bind(("127.0.0.1", 9000))
    while True:
        query, sender = sock.recvfrom(2048)
        reply = reply_to(query)
        if reply is not None:
            sock.sendto(reply, sender)


if __name__ == "__main__":
    main()
