// Stand-in for the play-services-base owner of an error dialog; used only as a type.
package app.task;

public interface DialogOwner {
}
