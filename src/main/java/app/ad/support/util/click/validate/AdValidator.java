package app.ad.support.util.click.validate;

public interface AdValidator {
    boolean validate(String adSource, String adType, boolean a, boolean b, boolean c);
}
