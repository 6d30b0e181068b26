/*
 * Generates a four-character image captcha and remembers its text in a lazily created singleton.
 * createBitmap both picks a new code and draws it, so getCode returns the text of the most
 * recently drawn image. getCode is null until createBitmap has been called once.
 */
package com.belreza.business.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码（单例）：createBitmap 生成新的验证码图片，getCode 取当前验证码
 */
public class CodeUtils {

    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };

    // 验证码位数
    private static final int CODE_LENGTH = 4;
    // 图片宽高
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    // 字体大小
    private static final int FONT_SIZE = 50;
    // 干扰线条数
    private static final int LINE_NUMBER = 4;

    private static CodeUtils instance;

    private Random random = new Random();
    private String code;

    private CodeUtils() {
    }

    public static CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    /**
     * 生成新的验证码图片，并把它作为当前验证码
     */
    public Bitmap createBitmap() {
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(FONT_SIZE);
        // The 200-pixel width is split into five 40-pixel cells for four characters, leaving half
        // a cell of margin on each side. Example: character i starts at x = 20 + 40·i plus a
        // jitter of 0–12, so the last one lands between 140 and 152. The baseline is 40 + 16 +
        // (0–15) − 8, so it falls between 48 and 63.
        int charWidth = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            canvas.drawText(String.valueOf(code.charAt(i)),
                    charWidth / 2 + i * charWidth + random.nextInt(charWidth / 3),
                    HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(HEIGHT / 5) - HEIGHT / 10, paint);
        }
        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * 当前验证码
     */
    public String getCode() {
        return code;
    }

    private String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }

    /**
     * Each channel stays below 200, so no text or line colour reaches the white background.
     */
    private int randomColor() {
        return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
    }
}
