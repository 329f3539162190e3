package utility.claim;

public class ClaimCommon {
}
