package app.cdkey.data.model;

public class RecordEntry {
}
