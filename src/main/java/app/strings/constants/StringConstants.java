package app.strings.constants;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class StringConstants {

    public static String decodedText;


    static {
        // Runs every decoder call; only one result is kept.
        StringDecryptor.decrypt2(new byte[0], 98);

        decodedText = StringDecoder.decode(new byte[0], 116);
        StringDecoder.decode(new byte[0], 138);
        StringDecoder.decode(new byte[0], 243);
        StringDecryptor.decrypt2(new byte[0], 31);
        StringDecryptor.decrypt2(new byte[0], 190);
        StringDecoder.decode(new byte[0], 28);
        StringDecoder.decode(new byte[0], 102);
        StringDecoder.decode(new byte[0], 118);
        StringDecoder.decode(new byte[0], 198);
        StringDecryptor.decrypt2(new byte[0], 255);
        StringDecryptor.decrypt2(new byte[0], 57);
        StringDecoder.decode(new byte[0], 30);
        StringDecryptor.decrypt2(new byte[0], 76);
        StringDecoder.decode(new byte[0], 204);
        StringDecoder.decode(new byte[0], 50);
        StringDecoder.decode(new byte[0], 248);
        StringDecoder.decode(new byte[0], 211);
        StringDecryptor.decrypt2(new byte[0], 86);
        StringDecoder.decode(new byte[0], 175);
        StringDecryptor.decrypt2(new byte[0], 176);
        StringDecryptor.decrypt2(new byte[0], 105);
        StringDecoder.decode(new byte[0], 105);
        StringDecryptor.decrypt2(new byte[0], 188);
        StringDecoder.decode(new byte[0], 221);
        StringDecoder.decode(new byte[0], 213);
        StringDecryptor.decrypt2(new byte[0], 128);
        StringDecoder.decode(new byte[0], 133);
        StringDecoder.decode(new byte[0], 150);
        StringDecryptor.decrypt2(new byte[0], 228);
        StringDecoder.decode(new byte[0], 8);
        StringDecoder.decode(new byte[0], 82);
        StringDecryptor.decrypt2(new byte[0], 89);
        StringDecryptor.decrypt2(new byte[0], 26);
        StringDecryptor.decrypt2(new byte[0], 250);
        StringDecryptor.decrypt2(new byte[0], 119);
        StringDecryptor.decrypt2(new byte[0], 143);
        StringDecryptor.decrypt2(new byte[0], 100);
        StringDecoder.decode(new byte[0], 165);
        StringDecryptor.decrypt2(new byte[0], 125);
        StringDecryptor.decrypt2(new byte[0], 235);
        StringDecoder.decode(new byte[0], 9);
        StringDecryptor.decrypt2(new byte[0], 201);
        StringDecoder.decode(new byte[0], 75);
        StringDecoder.decode(new byte[0], 242);
        StringDecoder.decode(new byte[0], 170);
        StringDecryptor.decrypt2(new byte[0], 66);
        StringDecryptor.decrypt2(new byte[0], 86);
        StringDecoder.decode(new byte[0], 97);
        StringDecryptor.decrypt2(new byte[0], 190);
        StringDecryptor.decrypt2(new byte[0], 19);
        StringDecoder.decode(new byte[0], 41);
        StringDecoder.decode(new byte[0], 117);
        StringDecoder.decode(new byte[0], 86);
        StringDecryptor.decrypt2(new byte[0], 15);
        StringDecryptor.decrypt2(new byte[0], 166);
        StringDecoder.decode(new byte[0], 153);
        StringDecoder.decode(new byte[0], 199);
        StringDecoder.decode(new byte[0], 222);
        StringDecoder.decode(new byte[0], 234);
        StringDecryptor.decrypt2(new byte[0], 142);
        StringDecryptor.decrypt2(new byte[0], 150);
        StringDecoder.decode(new byte[0], 111);
        StringDecryptor.decrypt2(new byte[0], 220);
        StringDecryptor.decrypt2(new byte[0], 157);
        StringDecryptor.decrypt2(new byte[0], 192);
        StringDecryptor.decrypt2(new byte[0], 45);
        StringDecryptor.decrypt2(new byte[0], 7);
        StringDecryptor.decrypt2(new byte[0], 233);
        StringDecryptor.decrypt2(new byte[0], 255);
        StringDecryptor.decrypt2(new byte[0], 249);
        StringDecoder.decode(new byte[0], 159);
        StringDecoder.decode(new byte[0], 78);
        StringDecryptor.decrypt2(new byte[0], 255);
        StringDecoder.decode(new byte[0], 59);
        StringDecryptor.decrypt2(new byte[0], 165);
        StringDecoder.decode(new byte[0], 85);
        StringDecoder.decode(new byte[0], 69);
        StringDecryptor.decrypt2(new byte[0], 138);
        StringDecoder.decode(new byte[0], 156);
        StringDecoder.decode(new byte[0], 212);
        StringDecoder.decode(new byte[0], 78);
        StringDecryptor.decrypt2(new byte[0], 242);
        StringDecoder.decode(new byte[0], 18);
        StringDecryptor.decrypt2(new byte[0], 209);
        StringDecoder.decode(new byte[0], 69);
        StringDecoder.decode(new byte[0], 77);
        StringDecoder.decode(new byte[0], 224);
        StringDecoder.decode(new byte[0], 12);
        StringDecoder.decode(new byte[0], 214);
        StringDecoder.decode(new byte[0], 107);
        StringDecryptor.decrypt2(new byte[0], 141);
        StringDecryptor.decrypt2(new byte[0], 190);
        StringDecoder.decode(new byte[0], 104);
        StringDecryptor.decrypt2(new byte[0], 216);
        StringDecryptor.decrypt2(new byte[0], 225);
        StringDecoder.decode(new byte[0], 149);
        StringDecoder.decode(new byte[0], 179);
        StringDecryptor.decrypt2(new byte[0], 228);
        StringDecryptor.decrypt2(new byte[0], 85);
        StringDecoder.decode(new byte[0], 160);
        StringDecryptor.decrypt2(new byte[0], 247);
        StringDecoder.decode(new byte[0], 110);
        StringDecryptor.decrypt2(new byte[0], 37);
        StringDecryptor.decrypt2(new byte[0], 201);
        StringDecoder.decode(new byte[0], 82);
        StringDecoder.decode(new byte[0], 138);
        StringDecryptor.decrypt2(new byte[0], 75);
        StringDecoder.decode(new byte[0], 107);
        StringDecoder.decode(new byte[0], 162);
        StringDecoder.decode(new byte[0], 126);
        StringDecryptor.decrypt2(new byte[0], 239);
        StringDecryptor.decrypt2(new byte[0], 186);
        StringDecryptor.decrypt2(new byte[0], 251);
        StringDecoder.decode(new byte[0], 59);
        StringDecoder.decode(new byte[0], 144);
        StringDecryptor.decrypt2(new byte[0], 11);
        StringDecryptor.decrypt2(new byte[0], 200);
        StringDecoder.decode(new byte[0], 187);
        StringDecoder.decode(new byte[0], 148);
        StringDecryptor.decrypt2(new byte[0], 91);
        StringDecryptor.decrypt2(new byte[0], 130);
        StringDecryptor.decrypt2(new byte[0], 173);
        StringDecryptor.decrypt2(new byte[0], 86);
        StringDecoder.decode(new byte[0], 172);
        StringDecryptor.decrypt2(new byte[0], 52);

    }


}
