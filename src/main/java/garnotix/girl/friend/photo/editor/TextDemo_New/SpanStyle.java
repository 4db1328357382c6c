/*
 * Plain holder with a getter and setter per field and no checks: nothing here relates start to end
 * or bounds them by the text length, so that is left to whoever fills it.
 */
package garnotix.girl.friend.photo.editor.TextDemo_New;

/**
 * The style recorded for one selected range of the text (start inclusive, end exclusive; text size
 * in sp; shader name "null" for none).
 */
public class SpanStyle {
    private int start;
    private int end;
    /**
     * Whole sp only; a caller holding a float size must round it before calling setTextSize.
     */
    private int textSize;
    private int color;
    /**
     * Holds a path, not a Typeface; turning it into a font is left to whoever reads this object.
     */
    private String fontPath;
    /**
     * Shadow values default to zero, so a style never given a shadow carries a zero-radius,
     * zero-offset one.
     */
    private float shadowDx;
    private float shadowDy;
    private float shadowRadius;
    private int shadowColor;
    /**
     * A fresh object holds a null reference here, not the string "null", until setShaderName is
     * called.
     */
    private String shaderName;
    /**
     * The four flags default to false and are independent, so bold and italic can both be set.
     */
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikethrough;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public String getShaderName() {
        return shaderName;
    }

    public void setShaderName(String shaderName) {
        this.shaderName = shaderName;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public void setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
    }
}
