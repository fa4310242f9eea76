/*
 * Stand-in for the phone's isohybrid program, which the app copies out of its assets and runs as
 * `isohybrid IMAGE` (common/Utils.kt runIsohybrid; any exit code but 0 counts as a failure).
 * The build compiles this file with the build machine's gcc and packs it into the APK's assets
 * (pom.xml, step 2c-).
 *
 * It turns an ISO 9660 image with an El Torito boot record into one that can also be written to a
 * USB drive: it writes an MBR partition table into the image's first sector (one active partition
 * of type 0x17 from sector 0 over the whole image, CHS geometry 64 heads x 32 sectors), the boot
 * image's 512-byte sector number at offset 432 and a disk signature at offset 440, the boot
 * signature 55 AA at offset 510, and pads the image with zeros to a whole cylinder (1 MiB).
 * Bytes 0-431 (where the loader's boot code goes) are left as they are.
 *
 * Exit codes: 0 done; 1 the file is not an ISO 9660 image with an El Torito boot record, or it
 * already has a partition table; 2 wrong arguments or an I/O error. Nothing is written unless
 * every check passes.
 */
#define _FILE_OFFSET_BITS 64
#include <fcntl.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define ISO_SECTOR 2048
#define HEADS 64
#define SECTORS 32
#define CYLINDER ((off_t) HEADS * SECTORS * 512)

static const char *image;

static int fail(int code, const char *message) {
    fprintf(stderr, "isohybrid: %s: %s\n", image, message);
    return code;
}

static int read_at(int fd, unsigned char *buffer, size_t size, off_t offset) {
    return pread(fd, buffer, size, offset) == (ssize_t) size;
}

static uint32_t le32(const unsigned char *p) {
    return p[0] | (p[1] << 8) | (p[2] << 16) | ((uint32_t) p[3] << 24);
}

static void put32(unsigned char *p, uint32_t value) {
    p[0] = value; p[1] = value >> 8; p[2] = value >> 16; p[3] = value >> 24;
}

/* Cylinder/head/sector bytes of a partition entry for the given 512-byte sector. */
static void put_chs(unsigned char *p, uint32_t sector) {
    uint32_t cylinder = sector / (HEADS * SECTORS);
    if (cylinder > 1023) cylinder = 1023;
    p[0] = (sector / SECTORS) % HEADS;
    p[1] = ((sector % SECTORS) + 1) | ((cylinder >> 2) & 0xc0);
    p[2] = cylinder & 0xff;
}

int main(int argc, char **argv) {
    unsigned char sector[ISO_SECTOR], mbr[512];
    uint32_t catalog = 0, boot_image, checksum = 0;
    int primary = 0, fd, s, i;
    struct stat st;
    off_t size;

    if (argc != 2) {
        fprintf(stderr, "usage: isohybrid IMAGE\n");
        return 2;
    }
    image = argv[1];
    fd = open(image, O_RDWR);
    if (fd < 0 || fstat(fd, &st) != 0) return fail(2, "cannot open");

    /* The volume descriptors start at sector 16 and end with a terminator of type 255. */
    for (s = 16; s < 16 + 64; s++) {
        if (!read_at(fd, sector, ISO_SECTOR, (off_t) s * ISO_SECTOR) || memcmp(sector + 1, "CD001", 5) != 0) break;
        if (sector[0] == 1) primary = 1;
        if (sector[0] == 0 && memcmp(sector + 7, "EL TORITO SPECIFICATION", 23) == 0) catalog = le32(sector + 0x47);
        if (sector[0] == 255) break;
    }
    if (!primary) return fail(1, "not an ISO 9660 image");
    if (catalog == 0) return fail(1, "no El Torito boot record");

    /* The boot catalog: a validation entry (header 1, key 55 AA, 16-bit words summing to 0), then the
       default entry, which must be bootable (0x88) and names the boot image's 2048-byte sector. */
    if (!read_at(fd, sector, 64, (off_t) catalog * ISO_SECTOR)) return fail(1, "boot catalog out of the image");
    for (i = 0; i < 32; i += 2) checksum += sector[i] | (sector[i + 1] << 8);
    if (sector[0] != 1 || sector[30] != 0x55 || sector[31] != 0xaa || (checksum & 0xffff) != 0)
        return fail(1, "invalid El Torito boot catalog");
    if (sector[32] != 0x88) return fail(1, "El Torito default entry is not bootable");
    boot_image = le32(sector + 40);

    if (!read_at(fd, mbr, 512, 0)) return fail(2, "cannot read the first sector");
    if (mbr[510] == 0x55 && mbr[511] == 0xaa) return fail(1, "already has a partition table");

    size = (st.st_size + CYLINDER - 1) / CYLINDER * CYLINDER;
    if (size / 512 > 0xffffffffLL) return fail(1, "too large for an MBR partition table");

    put32(mbr + 432, boot_image * 4);
    memset(mbr + 436, 0, 4);
    put32(mbr + 440, (uint32_t) time(NULL) ^ ((uint32_t) getpid() << 16));
    memset(mbr + 444, 0, 66);
    mbr[446] = 0x80;
    put_chs(mbr + 447, 0);
    mbr[450] = 0x17;
    put_chs(mbr + 451, (uint32_t) (size / 512) - 1);
    put32(mbr + 454, 0);
    put32(mbr + 458, (uint32_t) (size / 512));
    mbr[510] = 0x55;
    mbr[511] = 0xaa;

    if (size != st.st_size && ftruncate(fd, size) != 0) return fail(2, "cannot pad the image");
    if (pwrite(fd, mbr, 512, 0) != 512 || close(fd) != 0) return fail(2, "cannot write the partition table");
    return 0;
}
