package com.branoro.iot.sdk;

public class ModelResult extends ResultParser{

    public byte type;
    public short model;

    @Override
    public final ResultParser parse(Packet packet) {
        // The payload is itself a frame, and its inner payload is read from index 1.
        Frame response = Frame.parse(packet.payload);
        if(response != null && response.payload != null && response.payload.length >= 3){
            byte[] modelBytes = response.payload;
            ModelResult modelResult = new ModelResult();
            modelResult.type = modelBytes[1];
            short part1 = (short)(modelBytes[2] & 0xFF);
            short part2 = ((modelBytes.length > 3) ? ((short)modelBytes[3]) : 0);
            // Little-endian; the low byte is read unsigned so it does not touch the
            // high byte. A missing byte 3 counts as 0.
            modelResult.model = (short) (part1 | (part2 << 8));
            return modelResult;
        }
        return null;
    }
}
