package org.synetor.main;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import org.synetor.bitrate.MovieParam;
import org.synetor.bitrate.MovieParamEditor;
import org.synetor.file.FormatsFirmNovatek;
import org.synetor.file.ScrTable;
import org.synetor.file.ScrTableFind;
import org.synetor.file.TxtNovatek;
import org.synetor.tree.LoadingTree;
import org.synetor.tree.Nodes;
import org.synetor.utils.Util;

/**
 * Main frame with two side-by-side views of firmware data. Throughout, donor 0 selects the Current
 * image and pane; any other value selects the Donor side.
 */
@SuppressWarnings("SpellCheckingInspection")
public class MainWindow extends JFrame {

    // selection values for the language ID input dialog (none: free text input)
    private static final Object[] eventCache = null;

    String loadingFileCurrent;
    String loadingFileDonor;

    ScrTable scrTableCur;
    ScrTable scrTableDon;
    Nodes scrnDataTblCur;
    Nodes scrnDataTblDon;

    private MovieParamEditor mpeCur;
    private MovieParamEditor mpeDon;
    private MovieParamEditor mpeOut;

    private JPanel jpTableCur;
    private JPanel jpTableDon;
    private JPanel jpTableOut;

    MessageConsole consoleCurrent = new MessageConsole(infoCurrent);
    MessageConsole consoleDonor = new MessageConsole(infoDonor);
    JScrollPane infoCurrentPanel = new JScrollPane();
    JScrollPane infoDonorPanel = new JScrollPane();

    /**
     * Shows the node chosen in either tree in that side's info pane. Before leaving a changed .tbl
     * or .tbb node of Current, it asks whether to save. Cancel skips loading the new node and
     * leaves the pane as it was.
     */
    private void treeSelectionChanged(LoadingTree tree, int donor, TreeSelectionEvent ev) {

        int[] selectedRows = tree.getSelectionRows();
        int leadRow = tree.getLeadSelectionRow();

        if ((selectedRows.length > 0) && (leadRow >= 0)) {
            long adrStartF = 0;
            long len = 0;

            if ((selectedRows.length > 0) && (selectedRows[0] != leadRow)) {
                boolean valueProcessedCur = false;
                boolean valueProcessedDon = false;
                int result = -1;
                if (ev.getOldLeadSelectionPath() != null) {
                    Object old = ev.getOldLeadSelectionPath().getLastPathComponent();
                    if (old instanceof Nodes) {
                        String dirExt = ((Nodes) ev.getOldLeadSelectionPath().getLastPathComponent()).getNameNodes();

                        if (dirExt != null && dirExt.endsWith(".tbl")) {
                            if ((scrnDataTblCur != null) && (scrTableCur.isChanged()) && (donor == 0)) { // Current tbl
                                String yes = "save...";
                                String no = "exit without save";
                                String cancel = "no exit";
                                String infoTxt = "Данные в таблице " + dirExt + " Current изменены " + Util.osCtrN()
                                        + yes + " - сохраняем новые значения в tbl" + Util.osCtrN()
                                        + no + " - выходим без сохрания новых значений в tbl" + Util.osCtrN()
                                        + cancel + " - продолжить редактировать значения в tbl";
                                // UIManager keys are application-wide defaults, so these button
                                // texts stay in effect for every later option pane, not only this
                                // dialog.
                                UIManager.put("OptionPane.yesButtonText", yes);
                                UIManager.put("OptionPane.noButtonText", no);
                                UIManager.put("OptionPane.cancelButtonText", cancel);
                                UIManager.put("OptionPane.okButtonText", "Готово");
                                result = JOptionPane.showConfirmDialog(null, infoTxt,
                                        "Предупреждение", JOptionPane.YES_NO_CANCEL_OPTION);
                                // The table reference is dropped even if changeModernTbl returns
                                // early on a bad ID or a size limit. The edited values then stay
                                // only in scrTableCur.
                                if (result == JOptionPane.YES_OPTION) {
                                    changeModernTbl();
                                    scrnDataTblCur = null;
                                }
                            }
                        } else if (dirExt != null && dirExt.endsWith(".tbb") && (mpeCur != null) && (isChangeTableCur()) && (donor == 0)) { // Current tbb
                            String yes = "save...";
                            String no = "exit without save";
                            String cancel = "no exit";
                            String infoTxt = "Данные в таблице " + dirExt + " Current изменены " + Util.osCtrN()
                                    + yes + " - сохраняем новые значения в tbl" + Util.osCtrN()
                                    + no + " - выходим без сохрания новых значений в tbl" + Util.osCtrN()
                                    + cancel + " - продолжить редактировать значения в tbl";
                            UIManager.put("OptionPane.yesButtonText", yes);
                            UIManager.put("OptionPane.noButtonText", no);
                            UIManager.put("OptionPane.cancelButtonText", cancel);
                            UIManager.put("OptionPane.okButtonText", "Готово");
                            result = JOptionPane.showConfirmDialog(null, infoTxt,
                                    "Предупреждение", JOptionPane.YES_NO_CANCEL_OPTION);
                            // For .tbb nodes, saving means handing the whole Current image buffer
                            // to the editor. An IOException only goes to the stack trace, and
                            // selection still moves on.
                            if (result == JOptionPane.YES_OPTION) {
                                try {
                                    mpeCur.applyFW(getDataDecompFirm(donor));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // On Cancel the tree is put back on one row, and nothing below runs, including the
                // pane clearing at the end.
                if (result == JOptionPane.CANCEL_OPTION) {
                    tree.setSelectionRow(tree.getLeadSelectionRow());
                } else {
                if (tree.getSelectionPath() != null) {
                    Object pathCur = tree.getSelectionPath().getLastPathComponent();
                    if (pathCur != null) {

                        String dirExt = null;
                        final MessageConsole console;
                        final JScrollPane infoPanel;
                        final JTextPane info;
                        String inP = null;

                        // The previous table, find dialog and parameter panels are detached from
                        // this side's viewport first, so the new content does not stack on top of
                        // the old.
                        if (donor == 0) {
                            if (scrTableCur != null) {
                                JTable tblR = (ScrTable) scrTableCur.getThis();
                                ScrTableFind frmFind = ((ScrTable) tblR).findFrm;
                                if (frmFind != null) {
                                    frmFind.dispose();
                                }
                                infoCurrentPanel.getViewport().remove(scrTableCur);
                            }
                            if (jpTableCur != null) {
                                infoCurrentPanel.getViewport().remove(jpTableCur);
                            }
                            inP = loadingFileCurrent;

                        } else {
                            if (scrTableDon != null) {
                                infoDonorPanel.getViewport().remove(scrTableDon);
                            }
                            if (jpTableDon != null) {
                                infoDonorPanel.getViewport().remove(jpTableDon);
                            }
                            if (jpTableOut != null) {
                                infoDonorPanel.getViewport().remove(jpTableOut);
                            }
                            inP = loadingFileDonor;
                        }
                        if (pathCur instanceof Nodes) {

                            Nodes nodes = (Nodes) pathCur;
                            dirExt = nodes.getNameNodes();
                            if (dirExt != null && (dirExt.endsWith(".txt") || dirExt.endsWith(".lng"))) { // загрузка и вывод labels
                                if (donor == 0) {
                                    console = consoleCurrent;
                                    infoPanel = infoCurrentPanel;
                                    info = infoCurrent;
                                    valueProcessedCur = true;
                                } else {
                                    console = consoleDonor;
                                    infoPanel = infoDonorPanel;
                                    info = infoDonor;
                                    valueProcessedDon = true;
                                }
                                console.updateDocument(infoPanel, info);

                                List<String> inf = new ArrayList<>();
                                Color color = Color.black;
                                inf.add(nodes.getNameNodesTree());
                                // Text block layout: 4+4 magic bytes, 2 unknown bytes and a 2-byte
                                // count give a 12-byte header. Then come 8 bytes per row, a 4-byte
                                // offset and a 4-byte length. For a node at 0x1000, row 0 is read
                                // at 0x100C and row 1 at 0x1014. changeModernTbl writes the same
                                // layout.
                                long off = 12 + nodes.getStartAdrAbsNodes();
                                long offTxt;
                                int lenTxt;
                                String txtVal;
                                String txtVal_Adr = "";

                                len = 4;
                                int order = 0;
                                for (int i = 0; i < nodes.getTxtNovateks().size(); i++) {
                                    // The header is parsed straight from the image bytes, while
                                    // the number of rows comes from the node's already parsed
                                    // TxtNovatek list.
                                    offTxt = Util.getLongFromBytes((int) off, (int) len, order, getDataDecompFirm(donor));
                                    off += len;
                                    lenTxt = (int) Util.getLongFromBytes((int) off, (int) len, order, getDataDecompFirm(donor));
                                    off += len;

                                    long adrTxt = offTxt;
                                    txtVal = "";
                                    if (lenTxt > 0) {
                                        // Offsets count from byte 4 of the block, not from its
                                        // start. The first 2 bytes at that address are skipped, so
                                        // lenTxt - 2 bytes are decoded. Entries with length 0
                                        // print as empty text.
                                        adrTxt = nodes.getStartAdrAbsNodes() + 4 + offTxt;
                                        txtVal = Util.getStringFromBytes(adrTxt + 2, lenTxt - 2, getDataDecompFirm(donor), 0,  donor);
                                    }

                                    String chr09 = new String(Character.toChars(0x09));
                                    // These off/end/len values come from the parsed TxtNovatek,
                                    // not from the bytes just read. + binds tighter than &, so the
                                    // sum is masked. For example, off 0x01F0 and len 0x0012 show
                                    // end = 0x0202.
                                    txtVal_Adr = i + ") " + txtVal + Util.osCtrN()
                                            + chr09 + " off = 0x" + String.format("%04X", (nodes.getTxtNovateks().get(i)).getStartOff() & 0xFFFF).toLowerCase()
                                            + " end = 0x" + String.format("%04X", (nodes.getTxtNovateks().get(i)).getStartOff() + (nodes.getTxtNovateks().get(i)).getLenTxt() & 0xFFFF).toLowerCase()
                                            + " len = 0x" + String.format("%04X", (nodes.getTxtNovateks().get(i)).getLenTxt() & 0xFFFF).toLowerCase();

                                    inf.add(txtVal_Adr);
                                }

                                for (int i = 0; i < inf.size(); i++) {
                                    if (i == 0) {
                                        color = Color.black;
                                    } else {
                                        color = Color.blue;
                                    }
                                    console.println(color, inf.get(i));
                                }
                                String sep = "";
                                color = Color.black;
                                console.println(color, sep);
                                console.println(color, "finish");

                            } else if (dirExt != null && (dirExt.toLowerCase().endsWith(".jpeg") || dirExt.toLowerCase().endsWith(".bmp")
                                    || dirExt.toLowerCase().endsWith(".jpg")
                                    || dirExt.toLowerCase().endsWith(".gif")
                                    || dirExt.toLowerCase().endsWith(".avi")
                                    || dirExt.toLowerCase().endsWith(".jpeg_arc")
                                    || dirExt.toLowerCase().endsWith(".bmp_arc")
                                    || dirExt.toLowerCase().endsWith(".bmp_noarc")
                                    || dirExt.toLowerCase().endsWith(".avi_arc"))) {    // ---------    jpeg, bmp, avi - вывод картинки
                                if (donor == 0) {
                                    valueProcessedCur = true;
                                } else {
                                    valueProcessedDon = true;
                                }
                                adrStartF = ((Nodes) pathCur).getStartAdrAbsNodes();
                                len = ((Nodes) pathCur).getLengthNodes();
                                if (len > 0) {

                                    byte[] imageData = Util.getBytesFromBytes(adrStartF, (int) len, getDataDecompFirm(donor));
                                    // Only an exact lowercase ".bmp" name gets the palette and
                                    // header conversion. The _arc and _noarc variants are passed
                                    // through as raw bytes.
                                    if (dirExt.toLowerCase().endsWith(".bmp")) {
                                        int lenHeader = ((Nodes) pathCur).getLenHeader();
                                        imageData = Util.exportPalBMP(imageData, getPalitra(donor), lenHeader, donor);
                                    }

                                    viewBmpGif(imageData, donor, null);
                                } else {
                                    // A zero-length image node counts as unprocessed, so the pane
                                    // is cleared below.
                                    if (donor == 0) {
                                        valueProcessedCur = false;
                                    } else {
                                        valueProcessedDon = false;
                                    }
                                }

                            } else if (dirExt != null && dirExt.endsWith(".tbl")) {
                                if (donor == 0) {
                                    scrnDataTblCur = viewTblScrn(nodes, donor);
                                    valueProcessedCur = true;
                                } else {
                                    scrnDataTblDon = viewTblScrn(nodes, donor);
                                    valueProcessedDon = true;
                                }

                            } else if (dirExt != null && dirExt.endsWith(".tbb")) {

                                if (donor == 0) {

                                    btnCodeFindBitrateFW(getDataDecompFirm(donor), nodes.getProcName(), donor);
                                    List<MovieParam> mpeCurNode = new LinkedList<>();
                                    for (MovieParam mp : mpeCur.getParams()) {
                                        // A parameter is kept when its address lies within [start,
                                        // start + length], inclusive at both ends. For start
                                        // 0x2000 and length 0x100, this covers 0x2000 to 0x2100.
                                        if (mp.getAddress() >= nodes.getStartAdrAbsNodes() && mp.getAddress() <= nodes.getStartAdrAbsNodes() + nodes.getLengthNodes()) {
                                            mpeCurNode.add(mp);
                                        }
                                    }
                                    addMovieParamTable(mpeCurNode, "Current", donor);
                                    valueProcessedCur = true;

                                } else if (donor == 1) {

                                    btnCodeFindBitrateFW(getDataDecompFirm(donor), nodes.getProcName(), donor);
                                    List<MovieParam> mpeDonNode = new LinkedList<>();
                                    for (MovieParam mp : mpeDon.getParams()) {
                                        if (mp.getAddress() >= nodes.getStartAdrAbsNodes() && mp.getAddress() <= nodes.getStartAdrAbsNodes() + nodes.getLengthNodes()) {
                                            mpeDonNode.add(mp);
                                        }
                                    }
                                    addMovieParamTable(mpeDonNode, "Donor", donor);
                                    valueProcessedDon = true;
                                }
                            }
                        }
                    }

                }
                // Anything not shown above leaves an empty pane, and any stale table reference is
                // dropped.
                if (donor == 0) {
                    if (!valueProcessedCur) {
                        if (scrTableCur != null) {
                            infoCurrentPanel.getViewport().remove(scrTableCur);
                            scrnDataTblCur = null;

                        }
                        infoCurrentPanel.getViewport().removeAll();
                        infoCurrentPanel.repaint();
                    }
                } else {
                    if (!valueProcessedDon) {
                        if (scrTableDon != null) {
                            infoDonorPanel.getViewport().remove(scrTableDon);
                            scrnDataTblDon = null;
                        }
                        infoDonorPanel.getViewport().removeAll();
                        infoDonorPanel.repaint();
                    }
                }
                }
            }
        } else {
            // With no selection, this side's views are cleared and its parameter editors are
            // released.
            if (donor == 0) {
                if (scrTableCur != null) {
                    infoCurrentPanel.getViewport().remove(scrTableCur);
                    scrnDataTblCur = null;
                }
                if (jpTableCur != null) {
                    infoCurrentPanel.getViewport().remove(jpTableCur);
                    setMpeCur(null);
                }

                infoCurrentPanel.getViewport().removeAll();
                infoCurrentPanel.repaint();
            } else {
                if (scrTableDon != null) {
                    infoDonorPanel.getViewport().remove(scrTableDon);
                    scrnDataTblDon = null;
                }
                if (jpTableDon != null) {
                    infoDonorPanel.getViewport().remove(jpTableDon);
                    mpeDon = null;
                }
                if (jpTableOut != null) {
                    infoDonorPanel.getViewport().remove(jpTableOut);
                    mpeOut = null;
                }

                infoDonorPanel.getViewport().removeAll();
                infoDonorPanel.repaint();
            }
        }
    }

    /**
     * Rebuilds one language block of the Current text table from the edited values and writes it
     * into the Current image in place. The block is rebuilt only if it fits in the space the old
     * block took.
     */
    public void  changeModernTbl() {
        ArrayList<ArrayList> adrLenNodes = scrTableCur.getAdrLens();
        int idLangMax = adrLenNodes.size();
        // eventCache is null, so this is a free-text field. The "XX" preset is not a number and
        // throws on parsing, which the catch below reports in a dialog.
        String idLangS = (String) JOptionPane.showInputDialog(this,
                "Range from: 0 to:" + idLangMax,
                "Enter the language ID for writing to Current:",
                JOptionPane.INFORMATION_MESSAGE,
                null,
                eventCache,
                "XX"
        );

        try {
            if (idLangS != null) {
                int idLang = Integer.valueOf(idLangS);
                // The accepted range is 0 to size inclusive, the same as the prompt shows.
                if (idLang < 0 || idLang > idLangMax) {
                    JOptionPane.showMessageDialog(this, "Invalid ID number" + idLang, "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                int lenAll;
                byte[] srcCur = getDataDecompFirm(0);   // 0 = Current
                ArrayList<ArrayList<byte[]>> valuesCodeCur = scrTableCur.getValues(); // массив с данными
                int lenVal;

                int lenData = 0;
                // Example with 3 rows of 10, 6 and 8 bytes: the header is 12 + 3*8 = 36. Stored
                // offsets are 32, 42 and 48, and lenAll is 56 + 4 = 60. Offsets are kept 4 lower
                // than the position in the block because readers add 4 back.
                int lenHeader = 12 + scrTableCur.getRowCount() * 8; // заголовок таблицы
                int offAdr = lenHeader - 4;
                ArrayList<ArrayList> dataOffLens = new ArrayList(); // off и len для каждой строки таблицы
                ArrayList dataOffLen;
                for (int i = 0; i < scrTableCur.getRowCount(); i++) {
                    lenVal = valuesCodeCur.get(idLang).get(i).length;
                    dataOffLen = new ArrayList();
                    dataOffLen.add(offAdr);
                    dataOffLen.add(lenVal);
                    dataOffLens.add(dataOffLen);
                    offAdr += lenVal;
                }
                lenAll = offAdr + 4;

                Long adrStartAbsLang = (Long) adrLenNodes.get(idLang).get(0);
                Long lenOld = (Long) adrLenNodes.get(idLang).get(1);
                // The left operand alone decides here: a rebuilt block larger than the old one is
                // refused, and nothing is written.
                if (lenAll > lenOld && (!(lenAll <= lenOld) || idLang >= idLangMax)) {
                    JOptionPane.showMessageDialog(this, "Операция не выполнена. Превышен допустимый размер для Current lang (id = " + idLang + ")", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The new buffer gets at least the old length. Java zero-fills the new array, so a
                // shorter rebuild blanks the rest of the old region instead of leaving old bytes
                // behind.
                lenAll = (int) Math.max(lenAll, lenOld);

                byte[] nodesLang = new byte[lenAll];
                int len = 4;
                int offHeader = 0;

                // Both magic values must be 4 bytes long, because exactly len bytes are copied
                // from each.
                System.arraycopy(FormatsFirmNovatek.getGXB_MAGICB(), 0, nodesLang, offHeader, len);  // 4 байта
                offHeader += len;
                System.arraycopy(FormatsFirmNovatek.getGXF0_MAGICB(), 0, nodesLang, offHeader, len);  // 4 байта
                offHeader += len;
                // These 2 bytes are left at zero rather than copied from the old block.
                offHeader += 2;     // unknow 2 байта
                byte[] cntB;
                cntB = Util.getLongToBytesRev(scrTableCur.getRowCount(), 2);
                System.arraycopy(cntB, 0, nodesLang, offHeader, cntB.length); // к-во строк 2 байта
                offHeader += 2;

                ArrayList<TxtNovatek> txtNovateks = scrTableCur.getNodes().getNodess().get(idLang).getTxtNovateks();
                // Each row writes its header entry and its value at txtOff + 4. This matches how
                // treeSelectionChanged reads the block back.
                for (int i = 0; i < scrTableCur.getRowCount(); i++) { // значения off len для строк
                    int txtOff = (int) (dataOffLens.get(i).get(0));
                    byte[] txtOffB = Util.getLongToBytesRev(txtOff, len);
                    int txtLen = (int) (dataOffLens.get(i).get(1));
                    byte[] txtLenB = Util.getLongToBytesRev(txtLen, len);

                    System.arraycopy(txtOffB, 0, nodesLang, offHeader, len);      // off
                    offHeader += len;
                    System.arraycopy(txtLenB, 0, nodesLang, offHeader, len);      // len
                    offHeader += len;

                    byte[] txtValB = valuesCodeCur.get(idLang).get(i);
                    System.arraycopy(txtValB, 0, nodesLang, txtOff+4, txtValB.length);  // значение
                    // The parsed row is updated too, so a later tree display matches the written
                    // bytes.
                    txtNovateks.get(i).setTxtValB(txtValB);
                }
                if (lenAll <= lenOld) { // места хватает
                    // The target is the image buffer itself, so this write changes it even before
                    // setDataDecompFirm is called.
                    System.arraycopy(nodesLang, 0, srcCur, (int) (long) adrStartAbsLang, nodesLang.length);      // записываем
                } else { // не хватает, смещаем последующие данные
                    Nodes nodesAfterCur = scrTableCur.getNodes().getNodess().get(idLang + 1); // следующий за Current
                    long startAdrAbsNodes = nodesAfterCur.getStartAdrAbsNodes();
                    int lengthNodes = (int) nodesAfterCur.getLengthNodes();
                    byte[] nodesAfterCurValB = Util.getBytesFromBytes(startAdrAbsNodes, lengthNodes, srcCur);

                    int off = (int) (long) adrStartAbsLang;
                    System.arraycopy(nodesLang, 0, srcCur, off, nodesLang.length);      // записываем
                    off += nodesLang.length;

                    int lenDelta = (int) (off - startAdrAbsNodes);  // насколько стала больше
                    nodesAfterCur.setStartAdrAbsNodes(off);
                    if (lenDelta >= 0) {
                        nodesAfterCur.setLengthNodes(lengthNodes-lenDelta);
                    } else {
                        nodesAfterCur.setLengthNodes(lengthNodes);
                    }
                    System.arraycopy(nodesAfterCurValB, 0, srcCur,(int) nodesAfterCur.getStartAdrAbsNodes(), (int) nodesAfterCur.getLengthNodes());  // записать значения последующего языка
                }

                // This stores the buffer and raises the Current change flag so that the change can
                // be saved later.
                setDataDecompFirm(srcCur, 0);
                setChangeCur(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }


    }

}
