/*
 * Exercises the common library with JUnit 5: PGP key rings and the generator's main printer,
 * language JSON loading, AES-wrapped API requests parsed by APIObjectParser, image scaling, date
 * reading in the shared Gson, and localised error codes. Several of these are singletons
 * (LanguageManger, APIObjectParser, ActionLog, MelvavikErrorMessage), so state set by one test
 * stays for the next. The class orders methods by @Order, and only the error-code test carries
 * one. It therefore runs first, and its opening assertion sees the message tables before any test
 * has put one.
 */
package com.common.object;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.common.object.ecrypt.MelvavikKeyPairGenerator;
import com.common.object.exception.DocException;
import com.common.object.exception.ErrorCode;
import com.common.object.exception.MelvavikCode;
import com.common.object.exception.MelvavikErrorMessage;
import com.common.object.image.ImageUtil;
import com.common.object.lang.LanguageManger;
import com.common.object.parser.APIObjectParser;
import com.common.object.slf4j.log.ActionLog;
import com.common.object.util.FileUtils;
import com.common.object.util.SystemEnv;
import com.common.object.util.TimerSetting;
import com.google.gson.JsonParseException;
import com.melvavik.utils.common.util.SecurityDataRequestEncryptUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CommonLibraryTest {

    /**
     * Sixteen ASCII characters, so its UTF-8 bytes make a 128-bit AES key. The same value is set
     * under SecurityDataRequestEncryptUtil.KEY_PROPERTY and used to encrypt the test requests, so
     * they can be decrypted again.
     */
    private static final String KEY = "0123456789abcdef";

    @Test
    void keyRingsCarryTheIdAndOpenOnlyWithTheirPass() throws Exception {
        // The user id and passphrase given here must come back out: the public ring's first user
        // id is the id, and only the passphrase unlocks the secret key.
        PGPKeyRingGenerator gen = new MelvavikKeyPairGenerator().generateKeyRingGenerator("bob@example.com", "secret".toCharArray());
        PGPSecretKeyRing secret = gen.generateSecretKeyRing();
        assertEquals("bob@example.com", gen.generatePublicKeyRing().getPublicKey().getUserIDs().next());
        // No assertion is needed here: a failed extraction throws and fails the test. A different
        // passphrase must raise PGPException instead.
        secret.getSecretKey().extractPrivateKey(decryptor("secret"));
        assertThrows(PGPException.class, () -> secret.getSecretKey().extractPrivateKey(decryptor("wrong")));

        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        KeyPair pair = rsa.generateKeyPair();
        // generateRequest also accepts a plain RSA pair, and its result must verify against that
        // pair's own public key, with null as the second argument.
        assertTrue(MelvavikKeyPairGenerator.generateRequest(pair).verify(pair.getPublic(), null));
    }

    @Test
    void mainPrintsBothRingsInBase64() throws Exception {
        // System.out is swapped so main's output can be captured. It is restored in finally so a
        // failure does not leave later tests printing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            MelvavikKeyPairGenerator.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Splitting on \R accepts any line-break style. Exactly two lines are expected: the public
        // ring first, then the secret ring, each as Base64.
        String[] lines = buffer.toString().trim().split("\\R");
        assertEquals(2, lines.length);
        PGPPublicKeyRing ring = new PGPPublicKeyRing(Base64.getDecoder().decode(lines[0]), new BcKeyFingerprintCalculator());
        assertEquals("alice@example.com", ring.getPublicKey().getUserIDs().next());
        new PGPSecretKeyRing(Base64.getDecoder().decode(lines[1]), new BcKeyFingerprintCalculator())
                .getSecretKey().extractPrivateKey(decryptor("hello"));
    }

    @Test
    void languageFilesAreKeyedByNameAndAMissingFolderIsRefused(@TempDir Path dir) throws Exception {
        // The file name minus its extension becomes the language key, so zh_TW.json is read as
        // entry "zh_TW", and the entry's "title" is a JSON element.
        Files.writeString(dir.resolve("zh_TW.json"), "{\"title\":\"標題\"}");
        LanguageManger.getInstance().collect(dir.toFile());
        assertEquals("標題", LanguageManger.getInstance().getData().get("zh_TW").get("title").getAsString());
        Files.writeString(dir.resolve("notes.txt"), "first\nsecond\n");
        // readFile must return the text unchanged, including the line breaks and the trailing
        // newline.
        assertEquals("first\nsecond\n", FileUtils.readFile(dir.resolve("notes.txt").toFile()));

        // A folder that does not exist is refused with DocException code 650, the same code
        // MelvavikCode.FILE_NOT_EXIST carries in the error-code test.
        DocException ex = assertThrows(DocException.class, () -> LanguageManger.getInstance().collect(new File(dir.toFile(), "none")));
        assertEquals(650, ex.getErrorCode().getCode());
    }

    @Test
    void parserDecryptsTheAesRequest() throws Exception {
        // The key property is set before any parse. ActionLog is initialised on each thread that
        // parses; the worker thread below repeats the call for itself.
        System.setProperty(SecurityDataRequestEncryptUtil.KEY_PROPERTY, KEY);
        ActionLog.getInstance().initial(LoggerFactory.getLogger(getClass()));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        String json = "{\"token\":\"tk\",\"page\":2,\"limit\":20,\"content\":{\"code\":7,\"message\":\"訊息\"}}";
        // The request format is "AES|" followed by Base64 of the AES/ECB/PKCS5 ciphertext of a
        // JSON envelope. Its content object is read into the class passed to parse, while token,
        // page and limit stay readable from the parser.
        String request = "AES|" + Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));

        APIObjectParser<?> parser = APIObjectParser.getInstance();
        assertEquals(new ErrorCode(7, "訊息"), parser.parse(request, ErrorCode.class));
        assertEquals("tk", parser.getToken());
        assertEquals(2, parser.getPage());
        assertEquals(20, parser.getLimit());

        String other = "AES|" + Base64.getEncoder().encodeToString(cipher.doFinal("{\"token\":\"other\",\"page\":5}".getBytes(StandardCharsets.UTF_8)));
        ExecutorService thread = Executors.newSingleThreadExecutor();
        thread.submit(() -> {
            ActionLog.getInstance().initial(LoggerFactory.getLogger(getClass()));
            // A second request with token "other" and page 5 is parsed on another thread with no
            // target class. The assertions after it show that the one shared parser keeps each
            // thread's token and page apart.
            return parser.parse(other, null);
        }).get();
        thread.shutdown();
        assertEquals("tk", parser.getToken()); // another thread's request is its own
        assertEquals(2, parser.getPage());

        // Three inputs are each refused with code 225: a blank string, a payload that is not
        // Base64, and a bare "AES" with no separator. Code 225 is ILLEGAL_ARGUMENT in the
        // error-code test.
        for (String bad : new String[] {" ", "AES|not*base64", "AES"}) {
            DocException ex = assertThrows(DocException.class, () -> parser.parse(bad, ErrorCode.class));
            assertEquals(225, ex.getErrorCode().getCode());
        }
    }

    @Test
    void imagesAreScaled() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 200×100 ARGB PNG is the source for every case below.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB), "png", png);

        // The 2:1 ratio is kept. Limits of 100×10 give 100×50, so the height limit does not shrink
        // the image further. Limits larger than the image leave it at 200×100, so nothing is
        // enlarged.
        assertSize(100, 50, ImageUtil.scale(new ByteArrayInputStream(png.toByteArray()), "png", 100, 10));
        assertSize(200, 100, ImageUtil.scale(new ByteArrayInputStream(png.toByteArray()), "png", 400, 400));
        // scaleFixWH ignores the ratio and returns exactly the requested 30×40.
        assertSize(30, 40, ImageUtil.scaleFixWH(new ByteArrayInputStream(png.toByteArray()), "png", 30, 40));
        String base64 = ImageUtil.convertBase64(new ByteArrayInputStream(png.toByteArray()), "png", 50, 50);
        assertTrue(base64.startsWith("data:image/png;base64,"));
        // 22 is the length of the "data:image/png;base64," prefix. Cutting it off leaves the PNG,
        // which 50×50 limits turned into 50×25.
        assertSize(50, 25, Base64.getDecoder().decode(base64.substring(22)));

        // Bytes that are not an image make both scaling methods throw IOException.
        assertThrows(IOException.class, () -> ImageUtil.scale(new ByteArrayInputStream("not an image".getBytes()), "png", 10, 10));
        assertThrows(IOException.class, () -> ImageUtil.scaleFixWH(new ByteArrayInputStream("not an image".getBytes()), "png", 10, 10));
        assertThrows(IOException.class, () -> ImageUtil.scale(new ByteArrayInputStream(png.toByteArray()), "jpeg", 10, 10)); // no jpeg with alpha
    }

    @Test
    void datesAreReadAsEpochMillisecondsOrInTheTimerSettingFormats() throws Exception {
        // A JSON number is read as epoch milliseconds. A string is parsed with the
        // TimerSetting.STANDARD_TIMESTAMP or TimerSetting.DATE pattern, in the same time zone a
        // default SimpleDateFormat uses. A day/month/year string fits neither pattern and raises
        // JsonParseException.
        assertEquals(new Date(1700000000000L), SystemEnv.GSON.fromJson("1700000000000", Date.class));
        assertEquals(new SimpleDateFormat(TimerSetting.STANDARD_TIMESTAMP).parse("2026-12-10 08:30:00"),
                SystemEnv.GSON.fromJson("\"2026-12-10 08:30:00\"", Date.class));
        assertEquals(new SimpleDateFormat(TimerSetting.DATE).parse("2026-12-10"), SystemEnv.GSON.fromJson("\"2026-12-10\"", Date.class));
        assertThrows(JsonParseException.class, () -> SystemEnv.GSON.fromJson("\"10/12/2026\"", Date.class));
    }

    @Test
    @Order(1)
    void codesAreLocalisedOnceATableIsLoaded() {
        // With no table loaded, a code's status carries its enum name as the message: 650 with
        // "FILE_NOT_EXIST".
        assertEquals(new ErrorCode(650, "FILE_NOT_EXIST"), MelvavikCode.FILE_NOT_EXIST.getStatus());

        MelvavikErrorMessage.getInstance().put("zh_TW", Map.of(225, new ErrorCode(225, "參數錯誤")));
        // Only zh_TW is loaded at this point. Asking for ja_JP falls back to en_US, which has no
        // table yet, so the answer is code 9999 with a message naming code 225 and en_US.
        assertEquals(new ErrorCode(9999, "Error codes: 225 are not initialized in the locale : en_US"), MelvavikCode.ILLEGAL_ARGUMENT.getStatus("ja_JP"));
        MelvavikErrorMessage.getInstance().put("en_US", Map.of(225, new ErrorCode(225, "Illegal argument"), 650, new ErrorCode(650, "No file")));
        assertEquals("參數錯誤", MelvavikCode.ILLEGAL_ARGUMENT.getStatus("zh_TW").getMessage());
        // Once en_US is loaded, the unknown ja_JP locale gets the English text, and getStatus()
        // with no locale also reads en_US ("No file").
        assertEquals("Illegal argument", MelvavikCode.ILLEGAL_ARGUMENT.getStatus("ja_JP").getMessage());
        assertEquals("No file", MelvavikCode.FILE_NOT_EXIST.getStatus().getMessage());
        // GENERAL_ERROR carries 9999, the same code as the uninitialised-locale answer above.
        assertEquals(9999, MelvavikCode.GENERAL_ERROR.getStatus().getCode());
    }

    /**
     * Builds a passphrase decryptor with Bouncy Castle's digest provider. extractPrivateKey raises
     * PGPException when the passphrase does not match.
     */
    private static org.bouncycastle.openpgp.operator.PBESecretKeyDecryptor decryptor(String pass) throws PGPException {
        return new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider()).build(pass.toCharArray());
    }

    /**
     * Decodes the bytes with ImageIO and compares width and height. Bytes ImageIO cannot read give
     * null, so the check fails with an exception.
     */
    private static void assertSize(int width, int height, byte[] image) throws Exception {
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(image));
        assertEquals(width, read.getWidth());
        assertEquals(height, read.getHeight());
    }
}
